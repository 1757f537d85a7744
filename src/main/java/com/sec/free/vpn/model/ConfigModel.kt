/*
 * A read-only tree: RegionListFragment filters the regions by vip, and each Region lists the IPs
 * of its servers.
 */
package com.sec.free.vpn.model

/** The server list: shared credentials [account] and the regions. */
class ConfigModel(val account: Account, val regions: List<Region>) {

    /** Username, password and remote id used for every server. */
    class Account(val username: String, val password: String, val remoteId: String)

    class Region(val id: String, val name: String, val country: String, val vip: Boolean, val server: List<Server>)

    class Server(val ip: String)
}
