/*
 * An empty marker interface that Group and JobBaseType implement.
 */
package com.dortefen.commons.entity;

public interface BaseType {
}
