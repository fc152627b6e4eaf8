package com.lordedex.api.offline.objectcache

// A named map class of feedback strings by key so that the types do not get erased
class VehicleLocationFeedback : HashMap<String, String>()
