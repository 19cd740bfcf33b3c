/*
 * An empty marker interface implemented by the verification data rows.
 */
package com.dortefen.job.beans;

public interface IJobBaseBean {
}
