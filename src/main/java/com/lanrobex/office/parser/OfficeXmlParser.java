/*
 * Drives a SAX parse through a stack of ElementHandler2 objects and a stack of namespace scopes.
 * parse configures the reader and installs this object as content handler. Each startElement
 * pushes a scope and passes the start to the top handler, or creates the root handler for the
 * first element; each endElement passes the end to the top handler, calls end on it when its own
 * element closes, and pops the scope. depth counts children a handler kept, saved and restored on
 * spareStack by pushHandler and popHandler.
 */
package com.lanrobex.office.parser;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.Stack;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

import com.lanrobex.office.xml.writer.XmlNamespace;
import com.lanrobex.office.util.MarkableInputStream;

public abstract class OfficeXmlParser extends DefaultHandler {
	
	/**
	 * Gets a copy of each start, text and end event this object receives; null means none.
	 */
	protected ParserListener listener; 
	protected XMLReader xmlReader;
	protected 	SAXParser saxParser;
	protected	SourceReader reader;
	protected 	ProgressListener progress;
	protected	long startOffset;
	
	/**
	 * Last namespace found by id or prefix; cleared whenever a scope is pushed or popped.
	 */
	protected 	Namespace		cachedNamespace;
	long markStart;
	long markEnd;
	
	/**
	 * Starts at 1, so ids drawn from it never equal 0, which NamedHandler reads as the current
	 * namespace.
	 */
	protected 	int	nextId=1;
	/**
	 * Known uris with fixed ids; assignId reads until the entry with a null uri, so every table
	 * must end with one.
	 */
	protected 	HandlerMapping[] mappings;
	/** Open child elements that the current handler kept (neither dispatched nor skipped). */
	protected	int	depth;
	/**
	 * Holds a NamespaceScope for each element that declared namespaces; an element without
	 * declarations reuses the top scope instead of pushing one.
	 */
	protected	Stack scopeStack;
	/** The depths of the handlers below the current one. */
	protected   Stack spareStack;
	
	protected	Stack handlerStack;
	protected   WeakReference owner;
	
	protected static final HandlerMapping[] DEFAULT_MAPPINGS = {
		new HandlerMapping(null, 0)
	};
	
	public OfficeXmlParser () {
		this.mappings = DEFAULT_MAPPINGS;
		this.depth = 0;
		this.scopeStack = new Stack();
		this.spareStack = new Stack();
		this.handlerStack = new Stack();
    }
	
	public OfficeXmlParser(Object owner) {
		this();		
		this.owner = new WeakReference(owner);
	}
	/**
	 * Restores the depth the previous handler had when this one was pushed: a handler at depth 2
	 * that pushes a child saves 2, and popping returns depth to 2. An empty spareStack gives 0.
	 */
	public 	ElementHandler2 popHandler() {
		depth = spareStack.isEmpty() ? 0 : (Integer) spareStack.pop();
		return (ElementHandler2)handlerStack.pop();
	}
	
	public 	HandlerMapping[] getMappings() {
		return mappings;
	}
	
	public 	ElementHandler2 currentHandler() {
		return handlerStack.isEmpty() ? null : (ElementHandler2)handlerStack.peek(); 
	}
	
	public Object getOwner() {
		return this.owner!=null ? owner.get() : null;
	}
	
	public void pushNamespaces ( Attributes at,boolean namespaced) {
		NamespaceScope	scope=null;
		int i,len;
		if (namespaced) {
		String attrName;
		String prefix;
		Namespace namespace;
			len = at.getLength();
			for(i=0;i<len;i++) {
				attrName = at.getQName(i);
				// skip a default declaration; stop at the first other attribute that is not a
				// prefixed namespace declaration
				if(attrName.equals("xmlns"))
					continue;
				// With w:val="x" before xmlns:w="u", the loop stops at w:val and w is never
				// declared.
				if(attrName.length() <= 5 || !attrName.startsWith("xmlns"))
					break;
				// A bare "xmlns" is skipped above, so the null-prefix branch below is never
				// reached.
				if(attrName.charAt(5) == ':') {
					prefix = attrName.substring(6);
				} else if(attrName.length() > 5)
					break; 
				else 
					prefix = null;
				if (scope==null) {
					scope=new NamespaceScope();
				}
				namespace = new Namespace();
				namespace.uri = at.getValue(i);
				namespace.setPrefix(prefix);
				scope.add(namespace);
				assignId(namespace);
			}
		}
		// With no declarations, the first element still pushes an empty scope, so later pops have
		// one to remove.
		if (scope==null) {
			if(scopeStack.isEmpty()) {
				scope = new NamespaceScope();
				scopeStack.push(scope);
				cachedNamespace = null;
			} else {
				((NamespaceScope)scopeStack.peek()).reuse();
			}
		} else {
			scopeStack.push(scope);
			cachedNamespace = null;
		}
	}
	
	//Call this at the end of a tag
	public void popNamespaces() {
		// Assumes a scope exists; endElement calls this once per element, pairing with the push in
		// startElement.
		NamespaceScope scope = (NamespaceScope)scopeStack.peek();
		if(scope.refCount == 0) {
			scopeStack.pop();
			cachedNamespace = null;
		} else {
			scope.refCount--;
		}
	}
	
	/**
	 * Get the current namespace context.
	 */
	abstract public Namespace getCurrentNamespace();
	/**
	 * Called for the first element only; if the handler does not match it, the parse fails.
	 */
	abstract public ElementHandler2 createRootHandler();
	/**
	 * Unlike pushNamespaces, skips ordinary attributes and a bare xmlns and stops only at a name
	 * such as xmlnsx; each xmlns:p="u" becomes XmlNamespace(p, u).
	 */
	public static LinkedList collectNamespaces(Attributes at) {
		int i,len;
		LinkedList	list = new LinkedList();
		len = at.getLength();
		for(i=0;i<len;i++) {
			String attrName = at.getQName(i);
			if(attrName.length() > 5 && attrName.startsWith("xmlns")) {
				if(attrName.charAt(5) == ':') {
					String prefix = attrName.substring(6);
					
					list.add(new XmlNamespace(prefix, at.getValue(i)));
				} else 
					break;
			}
		}
		return list;
	}
	
	public Namespace findAnyNamespace() {
		// Stack enumeration runs from the bottom, so the outermost scope is searched first.
		Enumeration scopes = scopeStack.elements();
		Namespace namespace;
		while (scopes.hasMoreElements()) {
			namespace = ((NamespaceScope)scopes.nextElement()).findAny();
			if (namespace!=null) {
				return namespace;
			}
		}
		return null;
	}
	
	public Namespace findAttributeById(int id) {
		Namespace namespace = null;
		if (cachedNamespace!=null && cachedNamespace.index==id) {
			namespace = cachedNamespace;
		} else {
			Enumeration scopes = scopeStack.elements();
			while (namespace==null && scopes.hasMoreElements()) {
				namespace =((NamespaceScope)scopes.nextElement()).findById(id); 
			}
			// A miss caches null, which the check above never matches, so the next call searches
			// again.
			cachedNamespace = namespace;
		}
		return namespace;
	}
	
	public Namespace findNamespace(String name) {
		Namespace	namespace=null;
		int index = name.lastIndexOf(':');
		if ( index!=-1) {
			// The prefix keeps its colon to match getPrefix: "w:p" gives "w:", and lastIndexOf
			// makes "a:b:c" give "a:b:". A name without a colon yields null.
			String prefix = name.substring(0,index+1);
			if (cachedNamespace!=null && cachedNamespace.getPrefix().compareTo(prefix)==0) {
				namespace = cachedNamespace;
			} else {
				Enumeration scopes = scopeStack.elements();
				// Scopes are searched from the innermost outwards for the prefix; with no scopes, any
				// known namespace is returned.
				if (scopes.hasMoreElements()) {
					for (int s = scopeStack.size() - 1; s >= 0; s--) {
						Enumeration namespaces = ((NamespaceScope)scopeStack.get(s)).namespaces.elements();
						while (namespaces.hasMoreElements()) {
							namespace = (Namespace)namespaces.nextElement();
							if (namespace.getPrefix().compareTo(prefix)==0) {
								cachedNamespace = namespace;
								return namespace;
							}
						}
					}
				} else {
					return findAnyNamespace();
				}
				return null;
			}
		}
		return namespace;
	}
	
	/**
	 * The counter advances even for a known uri: if uri A maps to 5 and is declared first, it gets
	 * 5 and the next unknown namespace gets 2. When several entries match, the last one wins.
	 */
	public void assignId(Namespace namespace) {
		namespace.index = nextId++;
		// known namespace uris get their fixed ids; the table ends with a null uri
		HandlerMapping[] known = getMappings();
		for (int i = 0; known[i].uri != null; i++) {
			HandlerMapping mapping = known[i];
			if (namespace.uri.compareTo(mapping.uri) == 0) {
				namespace.index = mapping.id;
			}
		}
	}
	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (listener!=null) {
			try {
				listener.characters(ch,start,length);
			} catch (IOException e) {
				throw new SAXException(e);
			}
		}
		((ElementHandler2)(handlerStack.peek())).handleCharacters(this, ch, start, length);
	}
	
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		ElementHandler2 handler = (ElementHandler2)(handlerStack.peek());
		// depth 0 means the ending element is the one the handler was opened for; a positive depth
		// means it closes a child the handler kept.
		boolean own = depth == 0;
		if (!own) {
			depth--;
		}
		handler.handleEnd(this, qName);
		// The end of the element a handler was opened for closes it, under whatever name the
		// handler answers to (JcHandler is "jc" and takes lvlJc too).
		if (own && currentHandler() == handler) {
			handler.end(this);
		}
		// Scopes are popped after the handler's end, so it can still resolve the element's
		// prefixes.
		popNamespaces();
		if (listener!=null) {
			try {
				listener.endElement(qName);
			} catch (IOException e) {
				throw new SAXException(e);
			}
		}
	}

	public void onUnknownElement (String name,String uri,String qName) {
		
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		
		if (progress!=null) {
			progress.onProgress();
		}
        
		if (listener!=null) {
				try {
					listener.startElement(qName,attributes);
				} catch (IOException e) {
					throw new SAXException(e);
				}
		}
 	    // Namespaces are pushed before handleStart, so the handler can resolve prefixes the
 	    // element itself declares.
 	    if (!handlerStack.isEmpty() ) {
 	    	ElementHandler2 handler = (ElementHandler2)handlerStack.peek();
 	    	pushNamespaces(attributes,handler.usesNamespaces());
 	    	handler.handleStart(this, qName, attributes);
 	    	// A child the handler neither dispatched nor skipped ends inside it.
 	    	if (currentHandler() == handler && xmlReader.getContentHandler() == this) {
 	    		depth++;
 	    	}
 	    } else {
 	    	// The root element's declarations are always read; pushHandler saves a depth of 0 for
 	    	// it.
 	    	pushNamespaces(attributes,true);
 	    	ElementHandler2 handler = createRootHandler();
 	    	if (handler.matches(qName, this)) {
 	    		handler.open(qName, attributes, this);
 	    		pushHandler(handler);
 	    	} else {
 	    		throw new ParseException2();
 	    	}
 	    }
		
	}
	
    public void setMappings(HandlerMapping[] mappings) {
		this.mappings = mappings;
	}

    public void parse(InputStream stream,ProgressListener	progressListener) throws IOException, ParserConfigurationException, SAXException {
    	if (stream!=null) {
    		this.progress = progressListener;
    		saxParser = SAXParserFactory.newInstance().newSAXParser();
    		xmlReader = saxParser.getXMLReader();
    		
    		// With namespace processing off, qName keeps its prefix and xmlns attributes reach
    		// pushNamespaces.
    		xmlReader.setFeature("http://xml.org/sax/features/namespaces", false);
    		xmlReader.setFeature("http://xml.org/sax/features/namespace-prefixes", true);
    		try {
    			xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
    			xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    		} catch (SAXException e) {
    			// the parser does not support switching these features
    		}
    		xmlReader.setContentHandler(this);

            MarkableInputStream in = new MarkableInputStream(stream);
            reader = new SourceReader(this,in);
        	InputSource source = new InputSource(reader);
        	
        	xmlReader.parse(source);
        
    	}
    }

	/**
	 * After this, SAX events go to the FallbackHandler rather than to this object; startElement
	 * checks the content handler to tell this case apart.
	 */
	public void useFallbackHandler () {
		xmlReader.setContentHandler(new FallbackHandler(this) );
	}

    /**
     * The new handler starts with no kept children; the old depth is saved for popHandler.
     */
    public void pushHandler(ElementHandler2 handler) {
    	spareStack.push(depth);
    	depth = 0;
    	handlerStack.push(handler);
    }
    
	/**
	 * A null listener is ignored and the current one kept; start runs as soon as a listener is
	 * set.
	 */
	public void setListener(ParserListener listener) throws IOException {
		if (listener!=null) {
			this.listener = listener;
			this.listener.start();
		}
	}

	public void clearListener() {
		listener = null;
	}	
	

}
