/*
 * An ArrayList that also carries the BaseType marker and adds no behaviour.
 */
package com.dortefen.commons.entity;

import java.util.ArrayList;

public class Group<T> extends ArrayList<T> implements BaseType {
}
