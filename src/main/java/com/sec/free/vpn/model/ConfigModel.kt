package com.sec.free.vpn.model

/** The server list: shared credentials [a] and the regions. */
class ConfigModel(val a: A, val regions: List<Region>) {

    /** Username, password and remote id used for every server. */
    class A(val u: String, val p: String, val r: String)

    class Region(val id: String, val name: String, val country: String, val vip: Boolean, val server: List<Server>)

    class Server(val ip: String)
}
