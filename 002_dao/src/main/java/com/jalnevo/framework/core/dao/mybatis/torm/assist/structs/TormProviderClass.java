/*
 * Generates at run time, with Javassist, a provider class whose six static methods each return SQL
 * text built with MyBatis SqlBuilder for one DMO. The table name and the columns come from a
 * TableMap read off the DMO class. Each add method assembles Java source from StructConst
 * templates, one guarded clause per column, wraps it with createMethodBody and compiles it into
 * the class. Everything is built in the constructor, so a caller only needs getToClass afterwards.
 */
package com.jalnevo.framework.core.dao.mybatis.torm.assist.structs;

import com.jalnevo.framework.core.dao.mybatis.torm.sql.TableMap;
import com.jalnevo.framework.core.dao.mybatis.torm.sql.TableMap.Column;
import com.jalnevo.framework.core.dao.mybatis.torm.sql.annotation.GenerationType;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import javassist.CannotCompileException;
import javassist.ClassClassPath;
import javassist.ClassPool;
import javassist.CtClass;
import javassist.CtMethod;
import javassist.NotFoundException;

public class TormProviderClass
{
    
    private CtClass ctClass;

    private String dmoClassName;
    
    private String dmoSimpleName;
    
    /**
     * Table name and column list of the DMO; every generated statement iterates its columns in the
     * same order.
     */
    private TableMap tableMap;
    
    public TormProviderClass(Class<?> dmoClass)
        throws IllegalArgumentException, SecurityException, IllegalAccessException, InvocationTargetException,
        NoSuchMethodException, InstantiationException, CannotCompileException
    {
        ClassPool classPool = ClassPool.getDefault();
        classPool.insertClassPath(new ClassClassPath(dmoClass));
        // Lets the generated source call SqlBuilder by its short name.
        classPool.importPackage(StructConst.SQLBUILDERCLASS);
        
        dmoClassName = dmoClass.getName();
        dmoSimpleName = dmoClass.getSimpleName();
        // The provider gets no package, only <simple name>Provider, the name TormInterface's
        // annotations point to.
        ctClass = classPool.makeClass(String.format(StructConst.PROVIDERCLASSTPL, dmoSimpleName));
        
        // Must run before the add methods, which all read tableMap.
        tableMap = new TableMap(dmoClass);
        
        addSelectCount();
        addSelectOne();
        addSelectAll();
        addDelete();
        addUpdate();
        addInsert();
    }

    private void addSelectCount()
        throws CannotCompileException
    {
        // The declaration gets the script method name and the DMO type as its single conditionDmo
        // parameter.
        String method = String.format(StructConst.SELECTCOUNTPROVIDERDECLARATIONTPL, StructConst.SELECTCOUNTPROVIDERMETHOD, dmoClassName);
        String body =
            new StringBuilder(String.format(StructConst.SQLBUILDERSELECT, StructConst.COUNTALL))
                .append(String.format(StructConst.SQLBUILDERFROM, tableMap.getName())).toString();
        for (Column col : tableMap.getColumns())
        {
            String dmoFieldName = col.getDmoFieldName();
            String dbFieldName = col.getName();
            // Turns the field name into the getter suffix by upper-casing its first letter, so
            // userName calls getUserName(); an empty field name makes substring throw.
            String dmoGetterElement = new StringBuilder().append(dmoFieldName.substring(0, 1).toUpperCase())
                .append(dmoFieldName.substring(1)).toString();
            // Each column adds a WHERE clause that applies only when its DMO value is non-null, so
            // the count filters on exactly the fields that are set; with none set it counts the
            // whole table.
            body =
                new StringBuilder(body).append(String.format(StructConst.SQLBUILDERIFWHERE, dmoGetterElement,
                    getColumnPrefix(tableMap.getName(), dbFieldName), dbFieldName, dmoFieldName)).toString();
        }
        method = new StringBuilder(method).append(createMethodBody(body)).toString();
        CtMethod ctMethod = CtMethod.make(method, ctClass);
        ctClass.addMethod(ctMethod);        
    }

    private void addSelectOne()
        throws CannotCompileException
    {
        String method = String.format(StructConst.SELECTONEPROVIDERDECLARATIONTPL, StructConst.SELECTONEPROVIDERMETHOD, dmoClassName);
        // Builds the select list: each column, table-qualified unless already dotted, aliased to
        // its DMO field. Columns ID and USER_NAME in T_USER give T_USER.ID as id,T_USER.USER_NAME
        // as userName.
        String selectCols = "";
        boolean first = true;
        for (Column col : tableMap.getColumns())
        {
            // A comma goes before every column except the first, so the list has no leading or
            // trailing comma.
            if (!first)
            {
                selectCols = new StringBuilder(selectCols).append(StructConst.COMMA).toString();
            }
            selectCols = new StringBuilder(selectCols)
                .append(String.format(StructConst.SQLBUILDERDBVALUETPL, getColumnPrefix(tableMap.getName(), col.getName()), col.getName()))
                .append(String.format(StructConst.SQLBUILDERASTPL, col.getDmoFieldName())).toString();
            first = false;
        }
        String body =
            new StringBuilder(String.format(StructConst.SQLBUILDERSELECT, selectCols)).append(String.format(
                StructConst.SQLBUILDERFROM, tableMap.getName())).toString();
        for (Column col : tableMap.getColumns())
        {
            String dmoFieldName = col.getDmoFieldName();
            String dbFieldName = col.getName();
            String dmoGetterElement = new StringBuilder().append(dmoFieldName.substring(0, 1).toUpperCase())
                .append(dmoFieldName.substring(1)).toString();
            body =
                new StringBuilder(body).append(String.format(StructConst.SQLBUILDERIFWHERE, dmoGetterElement,
                    getColumnPrefix(tableMap.getName(), dbFieldName), dbFieldName, dmoFieldName)).toString();
        }
        method = new StringBuilder(method).append(createMethodBody(body)).toString();
        CtMethod ctMethod = CtMethod.make(method, ctClass);
        ctClass.addMethod(ctMethod);        
    }
    
    private void addSelectAll()
        throws CannotCompileException
    {
        // Produces exactly the same SQL as addSelectOne; only the provider method name differs.
        String method = String.format(StructConst.SELECTALLPROVIDERDECLARATIONTPL, StructConst.SELECTALLPROVIDERMETHOD, dmoClassName);
        String selectCols = "";
        boolean first = true;
        for (Column col : tableMap.getColumns())
        {
            if (!first)
            {
                selectCols = new StringBuilder(selectCols).append(StructConst.COMMA).toString();
            }
            selectCols = new StringBuilder(selectCols)
                .append(String.format(StructConst.SQLBUILDERDBVALUETPL, getColumnPrefix(tableMap.getName(), col.getName()), col.getName()))
                .append(String.format(StructConst.SQLBUILDERASTPL, col.getDmoFieldName())).toString();
            first = false;
        }
        String body =
            new StringBuilder(String.format(StructConst.SQLBUILDERSELECT, selectCols)).append(String.format(
                StructConst.SQLBUILDERFROM, tableMap.getName())).toString();
        for (Column col : tableMap.getColumns())
        {
            String dmoFieldName = col.getDmoFieldName();
            String dbFieldName = col.getName();
            String dmoGetterElement = new StringBuilder().append(dmoFieldName.substring(0, 1).toUpperCase())
                .append(dmoFieldName.substring(1)).toString();
            body =
                new StringBuilder(body).append(String.format(StructConst.SQLBUILDERIFWHERE, dmoGetterElement,
                    getColumnPrefix(tableMap.getName(), dbFieldName), dbFieldName, dmoFieldName)).toString();
        }
        method = new StringBuilder(method).append(createMethodBody(body)).toString();
        CtMethod ctMethod = CtMethod.make(method, ctClass);
        ctClass.addMethod(ctMethod);
    }

    private void addDelete()
        throws CannotCompileException
    {
        String method = String.format(StructConst.DELETEPROVIDERDECLARATIONTPL, StructConst.DELETEPROVIDERMETHOD, dmoClassName);
        String body = "";
        body =
            new StringBuilder(body).append(String
                .format(StructConst.SQLBUILDERDELETEFROM, tableMap.getName())).toString();
        // Declares the local count in the generated body before any clause that increments it.
        body = new StringBuilder(body).append(StructConst.COUNTEROFINVALIDCOLS).toString();
        for (Column col : tableMap.getColumns())
        {
            String dmoFieldName = col.getDmoFieldName();
            String dbFieldName = col.getName();
            String dmoGetterElement = new StringBuilder().append(dmoFieldName.substring(0, 1).toUpperCase())
                .append(dmoFieldName.substring(1)).toString();
            // Delete clauses use the bare column name, with no table prefix, and each non-null
            // field increments count.
            body =
                new StringBuilder(body).append(String.format(StructConst.SQLBUILDERDELETEIFWHERE, dmoGetterElement,
                    dbFieldName, dmoFieldName)).toString();
        }
        // Placed after all clauses, so the guard sees how many conditions were added before SQL()
        // runs.
        body = new StringBuilder(body).append(StructConst.JUDGEINVALIDCOLS).toString();
        method = new StringBuilder(method).append(createMethodBody(body)).toString();

        CtMethod ctMethod = CtMethod.make(method, ctClass);
        ctClass.addMethod(ctMethod);        
    }

    private void addUpdate()
        throws CannotCompileException
    {
        String method = String.format(StructConst.UPDATEPROVIDERDECLARATIONTPL, StructConst.UPDATEPROVIDERMETHOD, dmoClassName);
        String body = "";
        body = new StringBuilder(body).append(String.format(StructConst.SQLBUILDERUPDATE, tableMap.getName())).toString();
        for (Column col : tableMap.getColumns())
        {
            String dmoFieldName = col.getDmoFieldName();
            String dbFieldName = col.getName();
            String dmoGetterElement = new StringBuilder().append(dmoFieldName.substring(0, 1).toUpperCase())
                .append(dmoFieldName.substring(1)).toString();
            // Every column with a non-null value becomes a SET assignment, primary keys included.
            body =
                new StringBuilder(body).append(String.format(StructConst.SQLBUILDERIFSET, dmoGetterElement, dbFieldName,
                    dmoFieldName)).toString();
        }
        // Second pass: only primary key columns with non-null values go into WHERE, so the update
        // targets rows by key.
        for (Column col : tableMap.getColumns())
        {
            if (col.isPk())
            {
                String dmoFieldName = col.getDmoFieldName();
                String dbFieldName = col.getName();
                String dmoGetterElement = new StringBuilder().append(dmoFieldName.substring(0, 1).toUpperCase())
                    .append(dmoFieldName.substring(1)).toString();
                body =
                    new StringBuilder(body).append(String.format(StructConst.SQLBUILDERIFWHEREFORUPDATE,
                        dmoGetterElement, dbFieldName, dmoFieldName)).toString();
            }
        }
        method = new StringBuilder(method).append(createMethodBody(body)).toString();
        CtMethod ctMethod = CtMethod.make(method, ctClass);
        ctClass.addMethod(ctMethod);        
    }

    private void addInsert()
        throws CannotCompileException
    {
        String method = String.format(StructConst.INSERTPROVIDERDECLARATIONTPL, StructConst.INSERTPROVIDERMETHOD, dmoClassName);
        String body = String.format(StructConst.SQLBUILDERINSERTINTO, tableMap.getName());
        for (Column col : tableMap.getColumns())
        {
            String dmoFieldName = col.getDmoFieldName();
            String dbFieldName = col.getName();
            String dmoGetterElement = new StringBuilder().append(dmoFieldName.substring(0, 1).toUpperCase())
                .append(dmoFieldName.substring(1)).toString();
            // A sequence column with a generator name uses the DMO value when it is set and
            // otherwise falls back to generator.nextval; for generator SEQ_USER and field id, a
            // null getId() inserts SEQ_USER.nextval.
            if (col.getStrategy() == GenerationType.SEQUENCE && col.getGenerator() != null)
            {
                body =
                    new StringBuilder(body).append(String.format(StructConst.SQLBUILDERINSERTVALUESWITHGEN,
                        dbFieldName, dmoGetterElement, String.format(StructConst.SQLBUILDERSEQUENCENEXTVAL, col.getGenerator()), dmoFieldName)).toString();
                continue;
            }
            else if (col.getStrategy() == GenerationType.AUTO)
            {
                continue;
            }
            // Any other column, including a SEQUENCE one without a generator, is inserted as
            // #{field} only when its value is non-null.
            body =
                new StringBuilder(body).append(String.format(StructConst.SQLBUILDERINSERTVALUES, dmoGetterElement,
                    dbFieldName, String.format(StructConst.SQLBUILDERDMOVALUETPL, dmoFieldName))).toString();
        }
        method = new StringBuilder(method).append(createMethodBody(body)).toString();
        CtMethod ctMethod = CtMethod.make(method, ctClass);
        ctClass.addMethod(ctMethod);
    }
    
    /**
     * Wraps a body as { SqlBuilder.BEGIN(); body return SqlBuilder.SQL(); } so every script starts
     * a fresh statement and returns the built SQL text.
     */
    private String createMethodBody(String body)
    {
        return new StringBuilder(StructConst.LEFTBRACE).append(StructConst.SQLBUILDERBEGIN).append(body)
            .append(StructConst.SQLBUILDEREND).append(StructConst.RIGHTBRACE).toString();
    }
    
    public Class<?> getToClass()
        throws CannotCompileException, NotFoundException, IOException
    {
        // Defines the provider class in the JVM through Javassist's toClass; TormInterface calls
        // this before building the interface.
        return ctClass.toClass();
    }

    /**
     * A column name that already contains a dot counts as qualified and gets no prefix; any other
     * name, null included, gets "table.", so USER_NAME in T_USER becomes T_USER.USER_NAME.
     */
    private String getColumnPrefix(String tableName, String columnName)
    {
        if (columnName != null && columnName.indexOf(StructConst.DOT) > -1)
        {
            return "";
        }
        else
        {
            return String.format(StructConst.COLUMNNAMETPL, tableName);
        }
    }

}
