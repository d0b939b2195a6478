/*
 * Checked exception that carries an exception text, a context text and a silent flag alongside its
 * message. getCause reports those three values in a new Throwable built on every call instead of a
 * stored cause.
 */
package com.wellara.assassin.flutter_sup;

public class FlutterException extends Exception {

    private String exception;
    private String context;
    private boolean silent;

    public FlutterException(String exception,String context,boolean silent,String message ){
        super(message);
        this.exception = exception;
        this.context = context;
        this.silent = silent;
    }

    @Override
    public synchronized Throwable getCause() {

        return new Throwable("platform: Android "+"\nexception: "+exception+"\ncontext: "+context+"\nslient: "+silent);
    }
}
