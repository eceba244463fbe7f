/*
 * Holds the store name that all three Redis helpers in this package pass when they build their
 * operators.
 */
package com.huawei.cloudsop.trustcontrolservice.dao;

public class DBConstant {
    public static final String REDIS_NAME = "trustcontrolservicerdb";
}
