package com.lordedex.api.offline.objectcache

import com.lordedex.api.impl.responses.Service

// A named set class of Service so that the element type does not get erased
class Services : LinkedHashSet<Service>()
