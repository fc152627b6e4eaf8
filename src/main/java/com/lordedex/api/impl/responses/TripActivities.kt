/*
 * Types one page of trip activity results, passing every paging field unchanged to Paginated.
 */
package com.lordedex.api.impl.responses

class TripActivities(objectCount: Long?,
					 count: Long?,
					 next: String?,
					 previous: String?,
					 results: List<TripActivity>) : Paginated<TripActivity>(objectCount, count, next, previous, results)
