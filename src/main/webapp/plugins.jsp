<%@ page import="net.galbenia.web.ck.internal.examples.CkPlugins" %>
<% CkPlugins ck = new CkPlugins(pageContext); %>
<html>
<body>
<p>extraModules: ${extraModules}</p>
<p>extraPlugins: ${extraPlugins}</p>
<ul>
<% for (String name : CkPlugins.PLUGINS) if (ck.enabled(name)) { %>	<li><%= name %></li>
<% } %></ul>
</body>
</html>
