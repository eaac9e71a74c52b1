/*
 * Tests CryptPlugin end to end through PersonDao. Fields marked @Crypt must be written encrypted,
 * read back decrypted, matched by their plain value in a query condition, and encrypted on an
 * insert that also generates the key. Two simple reversible algorithms make the stored values easy
 * to predict.
 */
package com.jalnevo.framework.core.dao.mybatis;

import static org.junit.Assert.assertEquals;

import com.jalnevo.framework.core.dao.mybatis.plugin.CryptPlugin;
import com.jalnevo.framework.sercurity.mybatis.ICryptAlgorithm;

import org.junit.Test;

public class CryptPluginTest {

    /** The default algorithm: its key, then the text reversed. */
    public static class Reverse implements ICryptAlgorithm {
        private final String key;

        public Reverse(String key) {
            this.key = key;
        }

        public String encrypt(String plain) {
            return key + new StringBuilder(plain).reverse();
        }

        public String decrypt(String secret) {
            return new StringBuilder(secret.substring(key.length())).reverse().toString();
        }
    }

    /** The algorithm that Person.code names: a tag in front. */
    public static class Tagged implements ICryptAlgorithm {
        public String encrypt(String plain) {
            return "x:" + plain;
        }

        public String decrypt(String secret) {
            // substring(2) removes exactly the two characters of the "x:" tag, so "x:42" reads
            // back as "42".
            return secret.substring(2);
        }
    }

    @Test
    public void cryptFieldsAreStoredEncryptedReadDecryptedAndQueriedByPlainValue() throws Exception {
        CryptPlugin plugin = new CryptPlugin();
        plugin.setDefaultAlgorithm(new Reverse("k:"));
        PersonDao dao = new PersonDao();
        dao.setMyBatisSessionManager(TestDatabase.manager("main", TestDatabase.open("crypt", plugin)));

        Person person = Person.of(1L, "Ann");
        person.secret = "abc";
        person.code = "42";
        dao.insert(person);
        // After the insert the caller's object still holds the plain "abc", while the table holds
        // the encrypted form.
        assertEquals("abc", person.secret);
        assertEquals("k:cba", TestDatabase.queryString("crypt", "select secret from person"));
        // code is encrypted with the algorithm its own @Crypt names rather than the default, and
        // secret is encrypted even though it is declared in PersonBase.
        assertEquals("x:42", TestDatabase.queryString("crypt", "select code from person"));

        Person read = dao.getById(1L);
        assertEquals("abc", read.secret);
        assertEquals("42", read.code);
        assertEquals("Ann", read.name);

        // Only secret is set in the condition. It must be encrypted before the find statement
        // runs, or the plain "abc" would not match the stored "k:cba".
        Person condition = new Person();
        condition.secret = "abc";
        Person found = dao.getSqlSession().selectOne(PersonDao.class.getName() + ".find", condition);
        assertEquals(Long.valueOf(1L), found.id);

        // insertGenerated lets the database assign id and reads it back into generated.id. The row
        // it writes must also hold the encrypted secret.
        Person generated = Person.of(null, "Bob");
        generated.secret = "xyz";
        dao.getSqlSession().insert(PersonDao.class.getName() + ".insertGenerated", generated);
        assertEquals("k:zyx", TestDatabase.queryString("crypt", "select secret from person where id = " + generated.id));
    }
}
