// Stand-in for the KAAS client's log tree (com.continental.kaas.logging.DebugTree, not served):
// the client's logs go to Timber's debug tree.
package com.continental.kaas.logging

import timber.log.Timber

class DebugTree : Timber.DebugTree()
