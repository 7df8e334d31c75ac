package ZalbeLia;

public enum StatementType
{
    SELECT, INSERT, CREATE, DROP, OTHER
}
