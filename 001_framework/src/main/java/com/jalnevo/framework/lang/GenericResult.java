package com.jalnevo.framework.lang;

/**
 * Extends Result with a typed payload, held in object and exposed through its getter and setter.
 */
public class GenericResult<T> extends Result {
    
    private static final long serialVersionUID = 6884388024939222192L;
    
    protected T object;

    public T getObject() {
        return object;
    }

    public void setObject(T object) {
        this.object = object;
    }

}
