package ZalbeLia;

/**
 * The signed part of an X.509 certificate: PacketSection with its fields under their X.509 names.
 */
class TbsCertificate extends PacketSection {
    HeaderSection version = headerSection;
    BodySection serialNumber = bodySection;
    FieldSection issuer = fieldSection;
    ExtraSection validity = extraSection;
    FieldSection subject = fieldSection2;
    StrSection publicKeyInfo = strSection;
    OptionalSection extensions = flag163Section;
}
