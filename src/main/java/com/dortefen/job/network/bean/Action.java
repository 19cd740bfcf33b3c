/*
 * An empty Serializable type with no fields.
 */
package com.dortefen.job.network.bean;

import java.io.Serializable;

public class Action implements Serializable {
}
