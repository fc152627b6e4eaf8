package com.lordedex.api.offline.objectcache

import com.lordedex.api.impl.responses.Facility

// A named list class of Facility so that the element type does not get erased
class Facilities : ArrayList<Facility>()
