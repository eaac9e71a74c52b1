/*
 * Holds the string templates and names that the torm generators fill in with String.format and
 * hand to Javassist. They cover the names of the generated mapper interface and provider class,
 * the Java source of each interface method and provider method, the SqlBuilder call fragments a
 * provider body is built from, and the member names of MyBatis annotations. Each %s is filled in
 * order of appearance, so a template's placeholder count and order must match the arguments its
 * caller passes. Every member is a compile-time constant, so the class holds no state.
 */
package com.jalnevo.framework.core.dao.mybatis.torm.assist.structs;

/**
 * The SqlBuilder fragments below are Java source that gets pasted together, not code run here.
 * Each IF template emits a clause only when the DMO getter returns non-null. For field userName,
 * column USER_NAME and prefix T_USER., SQLBUILDERIFWHERE yields if
 * (conditionDmo.getUserName()!=null){SqlBuilder.WHERE("T_USER.USER_NAME=#{userName}");}. The
 * delete variant also increments the local count declared by COUNTEROFINVALIDCOLS.
 * JUDGEINVALIDCOLS resets the builder and throws when count is still 0, so a delete with every
 * field null fails instead of running with no WHERE.
 */
public class StructConst
{
	
	/**
	 * Name of the generated mapper interface, filled with the DMO simple name; User gives
	 * IUserOperation.
	 */
	public static final String INTERFACETPL = "I%sOperation";
	
	/**
	 * Joins two names with a dot, such as a package and a simple class name.
	 */
	public static final String DMOPATHTPL = "%s.%s";

	/**
	 * JVM generic method signature taking one DMO parameter and returning a List of DMOs. Callers
	 * pass a fully qualified name and then turn its dots into slashes, since signatures use
	 * internal names. com.a.User gives (Lcom/a/User;)Ljava/util/List<Lcom/a/User;>;.
	 */
	public static final String LISTGENERICSIGNATURETPL = "(L%s;)Ljava/util/List<L%s;>;";
	
	/** 注解名 - SelectProvider **/
    public static final String SELECTPROVIDERCLASS = "org.apache.ibatis.annotations.SelectProvider";

    /** 注解名 - DeleteProvider **/
    public static final String DELETEPROVIDERCLASS = "org.apache.ibatis.annotations.DeleteProvider";

    /** 注解名 - UpdateProvider **/
    public static final String UPDATEPROVIDERCLASS = "org.apache.ibatis.annotations.UpdateProvider";

    /** 注解名 - InsertProvider **/
    public static final String INSERTPROVIDERCLASS = "org.apache.ibatis.annotations.InsertProvider";
    
    /** 注解名 - Insert **/
    public static final String INSERTCLASS = "org.apache.ibatis.annotations.Insert";
    
    /** 注解类 - Param **/
    public static final String PARAMCLASS = "org.apache.ibatis.annotations.Param";

    /** 注解名 - SelectKey **/
    public static final String SELECTKEYANNOTATION = "org.apache.ibatis.annotations.SelectKey";
    
    /**
     * Imported into the Javassist class pool so generated provider source can write SqlBuilder
     * without its package; the BEGIN, SELECT, WHERE and SQL templates rely on that short name.
     */
    public static final String SQLBUILDERCLASS = "org.apache.ibatis.jdbc.SqlBuilder";
    
    /**
     * Imported into the pool used for the interface, next to the method templates that write
     * java.util.List in full.
     */
    public static final String UTILLISTCLASS = "java.util.List";

    /** 某某表的字段tpl **/
    public static final String COLUMNNAMETPL = "%s.";
    
    /** 查询Count方法tpl **/
    public static final String SELECTCOUNTMETHODTPL = "public Long selectCount(%s conditionDmo);";
    
    /** 查询One方法tpl **/
    public static final String SELECTONEMETHODTPL = "public %s selectOne(%s conditionDmo);";
    
    /** 查询All方法tpl **/
    public static final String SELECTALLMETHODTPL = "public java.util.List selectAll(%s conditionDmo);";
    
    /** 删除方法tpl **/
    public static final String DELETEMETHODTPL = "public void delete(%s conditionDmo);";

    /** 增加方法tpl **/
    public static final String INSERTMETHODTPL = "public void insert(%s insertDmo);";

    /** 修改方法tpl **/
    public static final String UPDATEMETHODTPL = "public void update(%s updateDmo);";
    
    /** provider类tpl **/
    public static final String PROVIDERCLASSTPL = "%sProvider";
    
    /** 查询Count方法Provider签名 */
    public static final String SELECTCOUNTPROVIDERDECLARATIONTPL = "public static final String %s(%s conditionDmo)";
    
    /** 查询One方法Provider签名 */
    public static final String SELECTONEPROVIDERDECLARATIONTPL="public static final String %s(%s conditionDmo)";
    
    /** 查询All方法Provider签名 */
    public static final String SELECTALLPROVIDERDECLARATIONTPL="public static final String %s(%s conditionDmo)";
    
    /** 删除方法Provider签名 */
    public static final String DELETEPROVIDERDECLARATIONTPL = "public static final String %s(%s conditionDmo)";

    /** 修改方法Provider签名 */
    public static final String UPDATEPROVIDERDECLARATIONTPL = "public static final String %s(%s updateDmo)";

    /** 增加方法Provider签名 */
    public static final String INSERTPROVIDERDECLARATIONTPL = "public static final String %s(%s insertDmo)";
       
    /** 查询Count方法名称 */
    public static final String SELECTCOUNTPROVIDERMETHOD = "selectCountScript";
    
    /** 查询One方法名称 */
    public static final String SELECTONEPROVIDERMETHOD = "selectOneScript";
    
    /** 查询All方法名称 */
    public static final String SELECTALLPROVIDERMETHOD = "selectAllScript";
    
    /** 删除方法Provider名称 */
    public static final String DELETEPROVIDERMETHOD = "deleteScript";

    /** 修改方法Provider名称 */
    public static final String UPDATEPROVIDERMETHOD = "updateScript";

    /** 增加方法Provider名称 */
    public static final String INSERTPROVIDERMETHOD = "insertScript";

    /** BEGIN构建语句 */
    public static final String SQLBUILDERBEGIN = "SqlBuilder.BEGIN();";
    
    /** END构建语句 */
    public static final String SQLBUILDEREND = "return SqlBuilder.SQL();";
    
    /** SELECT构建语句 "%s" - xxx,yyy,... */
    public static final String SQLBUILDERSELECT = "SqlBuilder.SELECT(\"%s\");";
    
    /** FROM构建语句 "%s" - From哪张表 */
    public static final String SQLBUILDERFROM = "SqlBuilder.FROM(\"%s\");";

    /** FROM构建语句For WHERE "%s" - From哪张表 */
    public static final String SQLBUILDERFROMW = "SqlBuilder.FROM(\"%s\");";
    
    /** IF构建语句划定WHERE区间 "%s" - dmo的联合查询字段值 "%s" - 表达式 "%s" - 前缀字段名 */
    public static final String SQLBUILDERIFWHERE = "if (conditionDmo.get%s()!=null){SqlBuilder.WHERE(\"%s%s=#{%s}\");}";

    /** IF构建语句划定WHERE区间For删除 "%s" - dmo的联合查询字段值 "%s" - 表达式 */
    public static final String SQLBUILDERDELETEIFWHERE = "if (conditionDmo.get%s()!=null){SqlBuilder.WHERE(\"%s=#{%s}\");count++;}";

    /** IF构建语句划定SET区间For更新 "%s" - dmo的联合查询字段值 "%s" - 表达式 */
    public static final String SQLBUILDERIFSET = "if (updateDmo.get%s()!=null){SqlBuilder.SET(\"%s=#{%s}\");}";

    /** IF构建语句划定WHERE区间For更新 "%s" - dmo的联合查询字段值 "%s" - 表达式 */
    public static final String SQLBUILDERIFWHEREFORUPDATE = "if (updateDmo.get%s()!=null){SqlBuilder.WHERE(\"%s=#{%s}\");}";

    /** 增加 "%s" - 表名 */
    public static final String SQLBUILDERINSERTINTO = "SqlBuilder.INSERT_INTO(\"%s\");";

    /** 增加 "%s" - 字段名 "%s" - 字段名 */
    public static final String SQLBUILDERINSERTVALUES = "if (insertDmo.get%s()!=null){SqlBuilder.VALUES(\"%s\", \"%s\");}";

    /** 增加 "%s" - 字段名 "%s" - dmo的字段get用到的字段名  "%s" - 序列的执行部分  "%s" - dmo的字段名 */
    public static final String SQLBUILDERINSERTVALUESWITHGEN = "SqlBuilder.VALUES(\"%s\", (insertDmo.get%s()==null)?\"%s\":\"#{%s}\");";

    /** 删除 "%s" - 表名 */
    public static final String SQLBUILDERDELETEFROM = "SqlBuilder.DELETE_FROM(\"%s\");";

    /** 更新 "%s" - 表名 */
    public static final String SQLBUILDERUPDATE = "SqlBuilder.UPDATE(\"%s\");";
    
    /** 记录删除时非法在WHERE区间的个数次数 */
    public static final String COUNTEROFINVALIDCOLS = "int count=0;";

    /** 非法删除字符串-删除所有的SQL */
    public static final String DELETEALLERROR = "There is a SQL statement trying to delete all records!";

    /** 判定删除时非法在WHERE区间的个数次数 */
    public static final String JUDGEINVALIDCOLS = "if (count<=0) {SqlBuilder.RESET();throw new java.lang.RuntimeException(\""+DELETEALLERROR+"\");}";
    
    /** SelectKey中取出Sequence序列的Value TPL - "%s" - 序列名 "%s" - 字段名*/
    public static final String SELECTKEYSTATEMENTTPL = "select %s.nextval as %s from dual";
    
    /** Count中所有的 */
    public static final String COUNTALL = "count(*)";
    
    /** AS语句段的TPL */
    public static final String SQLBUILDERASTPL = " as %s";
    
    /** 数据库字段的TPL */
    public static final String SQLBUILDERDBVALUETPL = "%s%s";
    
    /** dmo字段的TPL */
    public static final String SQLBUILDERDMOVALUETPL = "#{%s}";
    
    /** 序列nextval的TPL */
    public static final String SQLBUILDERSEQUENCENEXTVAL = "%s.nextval";
    
    /** insert注解keyProperty的选定字段值TPL */
    public static final String GENERATEDPROPERTYTPL = "generated%s";
    
    /** "{" */
    public static final String LEFTBRACE = "{";
    
    /** "}" */
    public static final String RIGHTBRACE = "}";
    
    /** "(" */
    public static final String LEFTBRACKET = "(";
    
    /** ")" */
    public static final String RIGHTBRACKET = ")";
    
    /** "," */
    public static final String COMMA = ",";

    /** ConditionDmo字符串 */
    public static final String CONDITIONDMOSTR = "conditionDmo";
    
    /** SETDMO字符串 */
    public static final String SETDMOSTR = "setDmo";
    
    /** MemberType */
    public static final String MEMBERTYPE = "type";
    
    /** MemberMethod */
    public static final String MEMBERMETHOD = "method";
    
    /** MemberValue */
    public static final String MEMBERVALUE = "value";
    
    /** MemberStatement */
    public static final String MEMBERSTATEMENT = "statement";
    
    /** MemberKeyProperty */
    public static final String MEMBERKEYPROPERTY = "keyProperty";

    /** MemberBefore */
    public static final String MEMBERBEFORE = "before";
    
    /** MemberResultType */
    public static final String MEMBERRESULTTYPE = "resultType";

    /** 点符号 */
    public static final char DOT = '.';

    /** 斜杠 */
    public static final char SLASH = '/';
}
