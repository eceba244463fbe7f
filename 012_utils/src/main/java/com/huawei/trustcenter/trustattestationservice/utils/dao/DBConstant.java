/*
 * Shared name constants; DB_NAME selects the database that AbstractDao and AbstractBaseDao fetch
 * mappers for.
 */
package com.huawei.trustcenter.trustattestationservice.utils.dao;

public class DBConstant {

    public static final String REDIS_NAME = "trustattestationservicerdb";
    
    public static final String DB_NAME = "trustattestationservicedb";
    
    public static final String SERVICE_INFO = "serviceinfo";
}
