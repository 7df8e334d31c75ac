/*
 * Turns a parsed node into a statement object, chosen by matching the node's id against two
 * keyword patterns and then a keyword registry; the result is cached in the node's userData and
 * the node is registered with its parent's container statement.
 */
package ZalbeLia;

public class StatementFactory2{
  public static XmlElement create(Node node) throws ScriptException{
    XmlElement statement = null;
    String keyword = node.getId();
    // Any node that already holds userData returns null, so a second call never builds a duplicate
    // statement.
    if(node.userData != null)
      return null;
    if(!NameMapper.isKeyword(node.getTitle()))
      throw new ScriptException("rsb:parse", "Could not recognize the keyword '" + node.getTitle()
        + "'. Please verify the keyword name.", node);
    if(RssElement.PUSH_KEYWORD.matches(keyword))
      statement = new RssElement(node);
    else
    if(TemplateResult.INFO_KEYWORD.matches(keyword))
      statement = new TemplateResult(node);
    else
    if(KeywordRegistry.getKeywords().containsKey(keyword))
      statement = new CustomKeywordStatement(node);
    else
      throw new ScriptException("rsb:parse", "Could not recognize the keyword '" + keyword + "'. Please verify the keyword name.", node);
    node.userData = statement;
    if(node.getParent() != null && (node.getParent().userData instanceof StatementContainer))
    {
      StatementContainer container = (StatementContainer)node.getParent().userData;
      container.addChild(node);
    }
    return statement;
  }

}
