/*
 * Generates at run time, with Javassist, a MyBatis mapper interface for one DMO class. It has six
 * abstract methods: count, one, all, delete, update and insert. Each carries a provider annotation
 * whose type member names the generated provider class and whose method member names its script
 * method. The constructor first builds and loads that provider class through TormProviderClass,
 * then creates the interface in the default class pool and adds each method through addMethod.
 * getToClass loads the finished interface.
 */
package com.jalnevo.framework.core.dao.mybatis.torm.assist.structs;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import javassist.CannotCompileException;
import javassist.ClassClassPath;
import javassist.ClassPool;
import javassist.CtClass;
import javassist.CtMethod;
import javassist.NotFoundException;
import javassist.bytecode.AnnotationsAttribute;
import javassist.bytecode.ConstPool;
import javassist.bytecode.annotation.Annotation;
import javassist.bytecode.annotation.ClassMemberValue;
import javassist.bytecode.annotation.StringMemberValue;

public class TormInterface
{
    
    /**
     * Interface under construction; addMethod appends to it until getToClass loads it.
     */
    private CtClass ctClass;
    
    /**
     * Constant pool of the interface's class file, which every annotation and member value must be
     * created against.
     */
    private ConstPool constPool;
    
    private String dmoClassName;
    
    private String dmoSimpleName;
    
    public TormInterface(Class<?> dmoClass)
        throws CannotCompileException, ClassNotFoundException, NotFoundException, IOException, IllegalArgumentException,
        SecurityException, IllegalAccessException, InvocationTargetException, NoSuchMethodException, InstantiationException
    {
        TormProviderClass tormProviderClass = new TormProviderClass(dmoClass);
        // Loaded before the interface is built, so the class named in each method's provider
        // annotation is already defined when the interface is used.
        tormProviderClass.getToClass();
        
        ClassPool classPool = ClassPool.getDefault();
        // Lets Javassist read the DMO's bytecode through the DMO's own class loader, which is
        // needed to compile method sources that name the DMO type.
        classPool.insertClassPath(new ClassClassPath(dmoClass));
        classPool.importPackage(StructConst.UTILLISTCLASS);
        
        dmoClassName = dmoClass.getName();
        dmoSimpleName = dmoClass.getSimpleName();
        // The interface gets no package, only I<simple name>Operation.
        ctClass = classPool.makeInterface(String.format(StructConst.INTERFACETPL, dmoSimpleName));
        constPool = ctClass.getClassFile().getConstPool();
        
        addMethod(StructConst.SELECTCOUNTMETHODTPL, StructConst.SELECTPROVIDERCLASS, StructConst.SELECTCOUNTPROVIDERMETHOD);
        addMethod(StructConst.SELECTONEMETHODTPL, StructConst.SELECTPROVIDERCLASS, StructConst.SELECTONEPROVIDERMETHOD);
        addMethod(StructConst.SELECTALLMETHODTPL, StructConst.SELECTPROVIDERCLASS, StructConst.SELECTALLPROVIDERMETHOD);
        addMethod(StructConst.DELETEMETHODTPL, StructConst.DELETEPROVIDERCLASS, StructConst.DELETEPROVIDERMETHOD);
        addMethod(StructConst.UPDATEMETHODTPL, StructConst.UPDATEPROVIDERCLASS, StructConst.UPDATEPROVIDERMETHOD);
        addMethod(StructConst.INSERTMETHODTPL, StructConst.INSERTPROVIDERCLASS, StructConst.INSERTPROVIDERMETHOD);
    }
    
    private void addMethod(String methodTpl, String annotationClass, String providerMethod)
        throws CannotCompileException, ClassNotFoundException
    {
        // Both arguments are the fully qualified DMO name; templates with one %s, such as the
        // count and select-all ones, ignore the extra argument.
        String method = String.format(methodTpl, dmoClassName, dmoClassName);
        CtMethod ctMethod = CtMethod.make(method, ctClass);
        
        AnnotationsAttribute conditionAttr =
            new AnnotationsAttribute(constPool, AnnotationsAttribute.visibleTag);
        // Annotation 1
        Annotation conditionAn = new Annotation(annotationClass, constPool);
        StringMemberValue conditionStringMv = new StringMemberValue(StructConst.CONDITIONDMOSTR, constPool);
        conditionAn.addMemberValue(StructConst.MEMBERVALUE, conditionStringMv);
        conditionAttr.addAnnotation(conditionAn);
        
        AnnotationsAttribute attr =
            new AnnotationsAttribute(constPool, AnnotationsAttribute.visibleTag);
        // Annotation 2
        Annotation an = new Annotation(annotationClass, constPool);
        // Provider class is referenced by simple name only, matching the package-less name
        // TormProviderClass gives it, e.g. UserProvider.
        ClassMemberValue classMv =
            new ClassMemberValue(String.format(StructConst.PROVIDERCLASSTPL, dmoSimpleName), constPool);
        an.addMemberValue(StructConst.MEMBERTYPE, classMv);
        StringMemberValue stringMv = new StringMemberValue(providerMethod, constPool);
        an.addMemberValue(StructConst.MEMBERMETHOD, stringMv);
        attr.addAnnotation(an);
        
        ctMethod.getMethodInfo().addAttribute(attr);
        
        // Method sources use raw types because they are compiled from text, so the generic
        // signature is written as its own attribute after dots become slashes.
        String genericSignature = String.format(StructConst.LISTGENERICSIGNATURETPL, dmoClassName, dmoClassName);
        genericSignature = genericSignature.replace(StructConst.DOT, StructConst.SLASH);
        ctMethod.setGenericSignature(genericSignature);
        
        ctClass.addMethod(ctMethod);
    }
    
    public Class<?> getToClass()
        throws CannotCompileException, NotFoundException, IOException
    {
        // Defines the interface in the JVM through Javassist's toClass.
        return ctClass.toClass();
    }
}
