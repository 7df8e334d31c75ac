package ZalbeLia;

class PlaceholderQuery extends QueryBase
{
}
