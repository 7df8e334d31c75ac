package ZalbeLia;

/**
 * A GeneralName holding an IP address.
 */
class IpAddressExtension extends Extension {
}
