/*
 * Package-private subclass of BaseAdapter that adds no members of its own.
 */
package ZalbeLia;

class LegacyAdapter extends BaseAdapter {
}
