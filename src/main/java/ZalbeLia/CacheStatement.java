package ZalbeLia;

public class CacheStatement extends BaseStatement {
}
