/*
 * Holds the service requests of a service list response, and is empty by default.
 */
package com.qualebex.dmmeshop.model

class ServiceListModelResponse(var servicelist: ArrayList<ServiceListDetails> = arrayListOf())
