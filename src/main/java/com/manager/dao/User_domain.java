/*
 * Pairs an id with a cate string, both public; toString prints id before cate.
 */
package com.manager.dao;

public class User_domain {

    public String cate ;
    public String id ;

    @Override
    public String toString() {
        return "User_domain{" +
                "id='" + id + '\'' +
                ", cate='" + cate + '\'' +
                '}';
    }
}
