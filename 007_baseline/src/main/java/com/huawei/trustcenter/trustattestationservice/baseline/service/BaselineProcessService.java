package com.huawei.trustcenter.trustattestationservice.baseline.service;

import com.huawei.cloudsop.trustattestationservice.model.BaselinePathDto;
import com.huawei.trustcenter.trustattestationservice.baseline.model.BaselineMode;
import com.huawei.trustcenter.trustattestationservice.utils.entity.RequestErrorDto;
import com.huawei.trustcenter.trustattestationservice.utils.exception.AMSException;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * This is a class of processing the import baseline file.
 *
 */
@Service
public class BaselineProcessService {
    private static final Logger LOGGER = LoggerFactory.getLogger(BaselineProcessService.class);

    /**
     * create BaselineMode and AbstractSynchronousBaseline map.
     */
    private Map<BaselineMode, AbstractSynchronousBaseline> baselineModeMap;

    /**
     * initialization BaselineMode and AbstractSynchronousBaseline map
     *
     * @param interfaces AbstractSynchronousBaseline list
     */
    public BaselineProcessService(@Autowired List<AbstractSynchronousBaseline> interfaces) {
        // init service map according to baseline mode
        baselineModeMap = interfaces.stream().collect(
                Collectors.toMap(AbstractSynchronousBaseline::getBaselineMode, index -> index));
        // toMap throws IllegalStateException if two implementations report the same mode, so
        // startup fails. A mode with no implementation is simply absent from the map.
        LOGGER.info("BaselineProcessService is : {}", baselineModeMap.size());
    }


    /**
     * Baseline real processing main function
     *
     * @param baselinePathDto baseline path info
     * @return RequestErrorDto
     * @throws AMSException AMSException
     */
    public RequestErrorDto dealBaseline(BaselinePathDto baselinePathDto) throws AMSException {
        // A null or unknown mode string ends in sys.internal.err.
        Optional<BaselineMode> baselineModeOptional = BaselineMode.getValue(baselinePathDto.getBaselineMode());
        if (baselineModeOptional.isPresent()) {
            // A mode that parses but has no registered implementation makes get return null, so
            // this call throws NullPointerException instead of AMSException.
            return baselineModeMap.get(baselineModeOptional.get()).dealBaseline(baselinePathDto);
        } else {
            throw new AMSException("sys.internal.err");
        }
    }
}
