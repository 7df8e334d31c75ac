package ZalbeLia;

import java.util.Enumeration;

public class StatementFactory2{
  /**
   * Builds the statement for an element node, records it on the node and registers it with a
   * containing statement.
   */
  public static Statement create(ElementNode node) throws ScriptException{
    Statement statement = null;
    String keyword = node.getId();
    // A node that already carries userData was handled before, so null here means no new statement
    // was created; callers must allow for a null result.
    if(node.userData != null)
      return null;
    // The title is checked against NameMapper before dispatch, while the chain below matches on
    // getId(), so a node can pass this check and still be rejected at the end.
    if(!NameMapper.isKeyword(node.getTitle()))
      throw new ScriptException("rsb:parse", "Could not recognize the keyword '" + node.getTitle()
        + "'. Please verify the keyword name.", node);
    // Order matters: the first matcher that accepts the id wins, so a keyword claimed by two
    // classes goes to the earlier one. Registered custom keywords are tried only after every
    // built-in class.
    if(nag.a.b(keyword))
      statement = new nag(node);
    else
    if(uvb.b.b(keyword))
      statement = new uvb(node);
    else
    if(ela.a.b(keyword))
      statement = new ela(node);
    else
    if(ykb.a.b(keyword))
      statement = new ykb(node);
    else
    if(qla.b.b(keyword))
      statement = new qla(node);
    else
    if(xdd.a.b(keyword))
      statement = new xdd(node);
    else
    if(csf.a.b(keyword))
      statement = new csf(node);
    else
    if(jdg.a.b(keyword))
      statement = new jdg(node);
    else
    if(xka.a.b(keyword))
      statement = new xka(node);
    else
    if(puf.a.b(keyword))
      statement = new puf(node);
    else
    if(dac.c.b(keyword))
      statement = new dac(node);
    else
    if(wdg.a.b(keyword))
      statement = new wdg(node);
    else
    if(ve.a.b(keyword))
      statement = new ve(node);
    else
    if(pra.a.b(keyword))
      statement = new pra(node);
    else
    if(uhg.a.b(keyword))
      statement = new uhg(node);
    else
    if(qpa.a.b(keyword))
      statement = new qpa(node);
    else
    if(eef.a.b(keyword))
      statement = new eef(node);
    else
    if(exa.a.b(keyword))
      statement = new exa(node);
    else
    if(eig.a.b(keyword))
      statement = new eig(node);
    else
    if(lta.a.b(keyword))
      statement = new lta(node);
    else
    if(qy.a.b(keyword))
      statement = new qy(node);
    else
    if(yhf.a.b(keyword))
      statement = new yhf(node);
    else
    if(gy.a.b(keyword))
      statement = new gy(node);
    else
    if(bka.b.b(keyword))
      statement = new bka(node);
    else
    if(jgf.a.b(keyword))
      statement = new jgf(node);
    else
    if(dwd.a.b(keyword))
      statement = new dwd(node);
    else
    if(uzc.a.b(keyword))
      statement = new uzc(node);
    else
    if(yjc.a.b(keyword))
      statement = new yjc(node);
    else
    if(goa.a.b(keyword))
      statement = new goa(node);
    else
    if(sbc.a.b(keyword))
      statement = new sbc(node);
    else
    if(RssElement.PUSH_KEYWORD.b(keyword))
    {
      // a condition whose name starts with "op" turns this element into an indexed qla statement
      boolean indexed = false;
      Enumeration enumeration;
      for(enumeration = node.conditions.elements(); enumeration.hasMoreElements();)
      {
        Condition condition = (Condition)enumeration.nextElement();
        // The match ignores case, so a condition named "OPx" or "Op" also selects the indexed
        // form; only the first such condition is needed.
        if(condition.getName().toLowerCase().startsWith("op"))
        {
          indexed = true;
          break;
        }
      }

      if(indexed)
      {
        qla indexedStatement = new qla(node);
        indexedStatement.a(true);
        statement = indexedStatement;
      } else
      {
        statement = new RssElement(node);
      }
    } else
    if(qnc.a.b(keyword))
      statement = new qnc(node);
    else
    if(eff.a.b(keyword))
      statement = new eff(node);
    else
    if(sjg.a.b(keyword))
      statement = new sjg(node);
    else
    if(TemplateResult.a.b(keyword))
      statement = new TemplateResult(node);
    else
    if(cjb.a.b(keyword))
      statement = new cjb(node);
    else
    if(kpc.a.b(keyword))
      statement = new kpc(node);
    else
    if(KeywordRegistry.getKeywords().containsKey(keyword))
      statement = new CustomKeywordStatement(node);
    else
      throw new ScriptException("rsb:parse", "Could not recognize the keyword '" + keyword + "'. Please verify the keyword name.", node);
    // Storing the statement on the node before linking it to the parent means a second call for
    // the same node returns null at the userData check instead of building a duplicate.
    node.userData = statement;
    // Only parents whose statement is a StatementContainer collect children; any other parent
    // leaves this node unattached.
    if(node.getParent() != null && (node.getParent().userData instanceof StatementContainer))
    {
      StatementContainer container = (StatementContainer)node.getParent().userData;
      container.addChild(node);
    }
    return statement;
  }

}
