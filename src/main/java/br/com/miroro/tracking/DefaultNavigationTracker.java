/*
 * Adds nothing to NavigationTracker; subclass built through its protected constructor.
 */
package br.com.miroro.tracking;

public class DefaultNavigationTracker extends NavigationTracker {
}
