/*
 * Creates a new SessionManager on every createModel call and keeps no instance.
 */
package br.com.miroro.di.module;

import br.com.miroro.util.SessionManager;

public class RootModule_ModelFactory {
    public SessionManager createModel() {
        return new SessionManager();
    }
}
