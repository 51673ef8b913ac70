/*
 * Lists, trashes and deletes documents through the feed service, with login done by the connector
 * it is given. The constructor makes that connector the service's connection builder, so once
 * authenticate has stored a token, every feed request carries it. authenticate must therefore run
 * before the other calls. It reads the server property on each call, so a later change takes
 * effect at the next login. getFeed builds the list URL for a kind and hands it to getFeedAt,
 * which gathers every page into one feed.
 */
package api.wireless.gdata.c.a;

import api.wireless.gdata.client.BasePart;
import api.wireless.gdata.client.DefaultXmlFactory;
import api.wireless.gdata.client.FeedService;
import api.wireless.gdata.client.XmlFeedConverter;
import api.wireless.gdata.client.LoginConnector;
import api.wireless.gdata.common.NetworkException;
import api.wireless.gdata.common.ServiceException;
import api.wireless.gdata.data.DocumentFeed;
import api.wireless.gdata.data.Entry;
import api.wireless.gdata.docs.data.DocumentEntry;

import java.io.IOException;
import java.net.URL;

/**
 * The documents list client: login, the list feed, trash and delete. The system property
 * gdata.server (scheme://host:port), read at login, points it, login included, at another server.
 */
public class DocsListClient extends FeedService {
    public static final String SERVER_PROPERTY = "gdata.server";

    private final LoginConnector connector;
    private String loginDomain = "www.google.com";

    public DocsListClient(BasePart service, LoginConnector connector) {
        super(service, new XmlFeedConverter(new DefaultXmlFactory()));
        this.connector = connector;
        // Routing the service's connections through the connector is what carries the login token
        // into the feed requests.
        service.setConnectionBuilder(connector);
    }

    public String getServiceName() {
        return "writely";
    }

    public void authenticate(String user, String password) throws ServiceException {
        String server = System.getProperty(SERVER_PROPERTY);
        // Without the property, login goes to the default domain. With it, the requester is
        // pointed at that server and login uses the requester's domain, so login and feed requests
        // reach the same host.
        if (server != null) {
            getRequester().setServer(server);
            loginDomain = getRequester().getDomain();
        }
        try {
            // Network and IO failures both become a ServiceException that carries only the
            // message, so callers of authenticate see one exception type.
            connector.login(buildRawUrl(loginDomain, "/accounts/ClientLogin", null), user, password);
        } catch (NetworkException e) {
            throw new ServiceException(e.getMessage());
        } catch (IOException e) {
            throw new ServiceException(e.getMessage());
        }
    }

    /**
     * The documents of one kind ("document", "spreadsheet", ...), or all of them for "all".
     */
    public DocumentFeed getFeed(String kind) throws ServiceException, NetworkException, IOException {
        // "all" adds no category; any other kind adds "/-/" and the kind, so "spreadsheet" ends
        // the path with "/-/spreadsheet".
        String path = defaultPath + privateFullPath + ("all".equals(kind) ? "" : "/-/" + kind);
        return getFeedAt(buildUrl(path, null).toString());
    }

    /**
     * Every page of the document feed at the URL.
     */
    public DocumentFeed getFeedAt(String url) throws ServiceException, NetworkException, IOException {
        DocumentFeed feed = new DocumentFeed();
        // Integer.MAX_VALUE as the limit lets getAllPages follow the feed to its last page; the
        // new feed keeps only the entries.
        feed.setEntries(getAllPages(DocumentEntry.class, new URL(url), Integer.MAX_VALUE).getEntries());
        return feed;
    }

    /**
     * Moves the entry to the trash.
     */
    public void trashEntry(Entry entry) throws ServiceException, NetworkException, IOException {
        // A delete on the edit URI with no query; the entry's edit URI must be set, as the parser
        // does from the edit link.
        deleteEntry(new URL(entry.getEditUri()), null);
    }

    /**
     * Deletes the document for good; its file path is its edit link.
     */
    public void deleteDocument(DocumentEntry entry) throws ServiceException, NetworkException, IOException {
        // Differs from trashEntry only in the URL: the file path with delete=true added as its
        // query.
        deleteEntry(new URL(entry.getFilePath() + "?delete=true"), null);
    }
}
