-- The push stand-in's XMPP server (Debian's prosody), started by stubs/server/stub/Push.java with
-- its data folder in PUSH_XMPP_DATA: loopback port 22007 only, no TLS, no offline messages.
run_as_root = true
data_path = ENV_PUSH_XMPP_DATA
certificates = ENV_PUSH_XMPP_DATA
interfaces = { "127.0.0.1" }
c2s_ports = { 22007 }
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
modules_enabled = { "roster", "saslauth", "disco" }
modules_disabled = { "offline", "s2s" }
log = { warn = "*console" }
VirtualHost "dns.billing.example"
