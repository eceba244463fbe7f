/*
 * Receives a notification about a baseline task over POST at
 * /trustattestationservice/v1/notification/notify-baseline-task, binds the JSON body to
 * BaselinePathDto and forwards it to NotificationDelegate. The delegate's String is the response,
 * and no state is kept here.
 */
package com.huawei.cloudsop.trustattestationservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.trustattestationservice.delegate.NotificationDelegate;
import com.huawei.cloudsop.trustattestationservice.model.BaselinePathDto;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("com.huawei.cloudsop.trustattestationservice.service.Notification")
@Path("/trustattestationservice/v1/notification/notify-baseline-task")
@Target("Notification")
            
public class Notification {
	
	@Autowired
    private NotificationDelegate delegate;

    /**
     * 通知任务状态
     *
     * @param httpContext
     * @param reqDto
     */
    @POST
    @Consumes("application/json")
    @Produces("application/json")
    public String notifyBaselineTask(HttpContext httpContext,
										@Valid @NotNull BaselinePathDto reqDto) throws ServiceException {
        // @Valid and @NotNull are declared on the BaselinePathDto, and this body adds no check of
        // its own before forwarding it.
        return delegate.notifyBaselineTask(httpContext, reqDto);
    }

}
