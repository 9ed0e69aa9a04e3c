/*
 * The states a Resource can report.
 */
package com.example.makeupproject.utils.easeim.common.enums;

public enum Status {
    SUCCESS,
    ERROR,
    LOADING
}
