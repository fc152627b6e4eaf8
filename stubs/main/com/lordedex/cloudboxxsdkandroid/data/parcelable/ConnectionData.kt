// Stand-in for the CloudBoxx SDK's connection data (com.lordedex.cloudboxxsdkandroid, not served):
// what the SDK needs to reach one box: its QNR, the BLE token and the key.
package com.lordedex.cloudboxxsdkandroid.data.parcelable

class ConnectionData(val qnr: String?, val token: String?, val key: String?)
