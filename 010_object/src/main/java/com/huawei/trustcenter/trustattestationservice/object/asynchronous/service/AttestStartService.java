/*
 * Spring service that adds no members to AttestCommonService.
 */
package com.huawei.trustcenter.trustattestationservice.object.asynchronous.service;

import org.springframework.stereotype.Service;

@Service
public class AttestStartService extends AttestCommonService {
}
