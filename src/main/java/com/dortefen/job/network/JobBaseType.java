/*
 * An empty class carrying the BaseType marker.
 */
package com.dortefen.job.network;

import com.dortefen.commons.entity.BaseType;

public class JobBaseType implements BaseType {
}
