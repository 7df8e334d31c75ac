package ZalbeLia;

/**
 * The signed part of an X.509 certificate.
 */
class TbsCertificate extends PacketSection {
}
