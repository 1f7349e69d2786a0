/*
 * Builds a new AppStorage on every call using its no-argument constructor.
 */
package br.com.miroro.di2;

import br.com.miroro.util.AppStorage;

public class ManagerModule {

    public AppStorage provideManager() {
        return new AppStorage();
    }
}
