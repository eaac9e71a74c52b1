/*
 * String cipher contract: encrypt maps plain text to secret text, decrypt maps it back.
 */
package com.jalnevo.framework.sercurity.mybatis;

public interface ICryptAlgorithm {

    String encrypt(String plain);

    String decrypt(String secret);

}
