package com.lordedex.api.offline.objectcache

import com.lordedex.api.impl.responses.Service

// A named map class of services by id so that the types do not get erased
class CarsharingService : HashMap<Long, Service>()
