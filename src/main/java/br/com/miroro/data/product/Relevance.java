/*
 * Wraps a single boolean relevance flag, fixed when the object is constructed.
 */
package br.com.miroro.data.product;

public class Relevance {

    private boolean isRelevant;

    public Relevance(boolean isRelevant) {
        this.isRelevant = isRelevant;
    }
}
