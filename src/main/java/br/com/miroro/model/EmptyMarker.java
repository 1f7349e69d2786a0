/*
 * A class with no members, usable as a plain type or event marker.
 */
package br.com.miroro.model;

public class EmptyMarker {
}
