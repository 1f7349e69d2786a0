package br.com.miroro.ui;

/**
 * Marcador que não contém ações, tipado por T.
 */
public interface TypedMarker<T> {
}
