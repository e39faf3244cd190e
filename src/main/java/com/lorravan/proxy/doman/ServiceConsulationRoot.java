package com.lorravan.proxy.doman;

import java.util.List;

/**
 * Reply of edugov/tzgg/getConsultationListByCondition: service consultations.
 */
public class ServiceConsulationRoot extends ServerReply<List<ServiceConsulationResult>> {
}
