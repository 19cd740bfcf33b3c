/*
 * An empty Serializable type with no fields.
 */
package com.dortefen.job.business.im;

import java.io.Serializable;

public class TipsData implements Serializable {
}
