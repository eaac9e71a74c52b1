/*
 * Builds, once per entity class, a metadata model of its table: the name from the class's @Table
 * annotation and one Column entry per field carrying the mapping @Column annotation. The
 * constructor does all the work through MappingDmo, so a TableMap is complete as soon as it
 * exists, and the getters then hand back the stored name and list. Each entry records the SQL
 * name, length, nullability, primary-key flag, generation settings and the Java field name and
 * type it came from.
 */
package com.jalnevo.framework.core.dao.mybatis.torm.sql;

import com.jalnevo.framework.core.dao.mybatis.torm.sql.annotation.GeneratedValue;
import com.jalnevo.framework.core.dao.mybatis.torm.sql.annotation.GenerationType;
import com.jalnevo.framework.core.dao.mybatis.torm.sql.annotation.Id;
import com.jalnevo.framework.core.dao.mybatis.torm.sql.annotation.Table;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public class TableMap
{
    

    private String name;

    private List<Column> columns;

    /**
     * An inner, non-static class with a private constructor, so only TableMap builds entries and
     * each one holds a reference to its enclosing TableMap.
     */
    public class Column
    {
        private String name;

        private int length;

        private boolean isNullable;

        private boolean isPk;

        private GenerationType strategy;

        private String generator;

        private String dmoFieldName;
        
        private Class<?> dmoFieldClass;

        
        
        public Class<?> getDmoFieldClass()
        {
            return dmoFieldClass;
        }



        public void setDmoFieldClass(Class<?> dmoFieldClass)
        {
            this.dmoFieldClass = dmoFieldClass;
        }



        private Column(String name, int length, boolean isNullable, boolean isPk, GenerationType strategy, String generator,
                String dmoFieldName,Class<?> javaClass)
        {

            this.name = name;
            this.length = length;
            this.isNullable = isNullable;
            this.isPk = isPk;
            this.strategy = strategy;
            this.generator = generator;
            this.dmoFieldName = dmoFieldName;
            this.dmoFieldClass = javaClass;
        }

        public String getName()
        {
            return name;
        }

        public int getLength()
        {
            return length;
        }

        public boolean isNullable()
        {
            return isNullable;
        }

        public boolean isPk()
        {
            return isPk;
        }

        public GenerationType getStrategy()
        {
            return strategy;
        }

        public String getGenerator()
        {
            return generator;
        }

        public String getDmoFieldName()
        {
            return dmoFieldName;
        }

    }

    public TableMap(Class<?> dmoClass) throws IllegalArgumentException, SecurityException, IllegalAccessException,
            InvocationTargetException, NoSuchMethodException
    {
        MappingDmo(dmoClass);
    }

    private int MappingDmo(Class<?> dmoClass) throws IllegalArgumentException, SecurityException, IllegalAccessException,
            InvocationTargetException, NoSuchMethodException
    {

        int state = -1;

        // The class must carry @Table; otherwise getAnnotation returns null and this line throws
        // NullPointerException before any column is read.
        this.name = dmoClass.getAnnotation(Table.class).name();
        this.columns = new ArrayList<Column>();

        // Columns are added in getDeclaredFields order, which the JDK does not promise to match
        // source order, and superclass fields are not included.
        for (Field field : dmoClass.getDeclaredFields())
        {

            // Fields without @Column are skipped even if they carry @Id, so such a key never
            // appears in the column list.
            if (field.isAnnotationPresent(com.jalnevo.framework.core.dao.mybatis.torm.sql.annotation.Column.class))
            {
                com.jalnevo.framework.core.dao.mybatis.torm.sql.annotation.Column column = 
                        field.getAnnotation(com.jalnevo.framework.core.dao.mybatis.torm.sql.annotation.Column.class);

                String columnName = column.name();
                Class<?> columnJavaClass = field.getType();
                int columnLength = column.length();
                boolean columnIsNullable = column.nullable();

                GenerationType columnStrategy = null;
                String columnGenerator = null;
                boolean columnIsPk = false;
                // @GeneratedValue is only read on a field that also has @Id; on any other field it
                // is ignored.
                if (field.isAnnotationPresent(Id.class))
                {
                    columnIsPk = true;
                    if (field.isAnnotationPresent(GeneratedValue.class))
                    {
                        GeneratedValue generatedValue = field.getAnnotation(GeneratedValue.class);
                        columnStrategy = generatedValue.strategy();
                        columnGenerator = generatedValue.generator();
                    }

                }

                this.columns.add(new Column(columnName, columnLength, columnIsNullable, columnIsPk, columnStrategy,
                        columnGenerator, field.getName(),columnJavaClass));
            }

        }

        return state;

    }

    public String getName()
    {
        return name;
    }

    public List<Column> getColumns()
    {
        return columns;
    }

}
