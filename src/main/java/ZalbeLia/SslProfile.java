package ZalbeLia;

/**
 * The certificate settings an SSL socket factory is built for; SslSettings compares profiles by
 * reference.
 */
class SslProfile
{
}
