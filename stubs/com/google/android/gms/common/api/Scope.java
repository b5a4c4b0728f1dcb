// Stand-in for the Play services OAuth Scope: only holds a name.
package com.google.android.gms.common.api;

public class Scope {
    private final String name;

    public Scope(String name) {
        this.name = name;
    }
}
