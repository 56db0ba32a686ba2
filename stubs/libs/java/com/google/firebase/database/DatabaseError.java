// Stand-in for com.google.firebase:firebase-database (DatabaseError). The in-memory database
// never cancels a listener, so no instance is ever made.
package com.google.firebase.database;

public class DatabaseError {

    private DatabaseError() {
    }
}
