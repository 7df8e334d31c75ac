package ZalbeLia;

/**
 * A GeneralName holding an IP address.
 */
class IpAddressName extends Extension {
}
