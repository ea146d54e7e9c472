-- A sample search instance: the tables that the engine stand-in reads, in a schema named after the instance.
SET NON_KEYWORDS VALUE;
CREATE SCHEMA "SampleInstance";
SET SCHEMA "SampleInstance";
CREATE TABLE attributes(name VARCHAR(64), type VARCHAR(8), display_name VARCHAR(64));
CREATE TABLE doc_groups(name VARCHAR(64), display_name VARCHAR(64));
CREATE TABLE documents(id INT, url VARCHAR(256), group_name VARCHAR(64), language VARCHAR(8),
  last_modified DATE, content VARCHAR(4000));
CREATE TABLE doc_attributes(doc_id INT, name VARCHAR(64), value VARCHAR(256));
INSERT INTO attributes VALUES ('title', 'STRING', 'Title'), ('pages', 'NUMBER', 'Pages'),
  ('published', 'DATE', 'Published');
INSERT INTO doc_groups VALUES ('manuals', 'Manuals'), ('news', 'News');
INSERT INTO documents VALUES
  (1, 'http://docs.example.com/install.html', 'manuals', 'en', '2026-03-02',
   'Installing the search server: unpack it, start the search service and open the search page.'),
  (2, 'http://docs.example.com/tips.html', 'manuals', 'en', '2026-04-10',
   'Tips: quote a phrase to search for it whole, and use a group to narrow a search.'),
  (3, 'http://news.example.com/ranking.html', 'news', 'fi', '2026-05-20',
   'Release notes: the search now ranks fresher pages first.'),
  (4, 'http://news.example.com/ranking-copy.html', 'news', 'fi', '2026-05-21',
   'Release notes: the search now ranks fresher pages first.'),
  (5, 'http://news.example.com/office.html', 'news', 'sv', '2026-06-01',
   'The office is closed on Friday for maintenance.');
INSERT INTO doc_attributes VALUES
  (1, 'title', 'Installing the search server'), (1, 'pages', '12'), (1, 'published', '2026-03-01'),
  (2, 'title', 'Search tips'), (2, 'pages', '4'), (2, 'published', '2026-04-01'),
  (3, 'title', 'New ranking'), (3, 'published', '2026-05-20'),
  (4, 'title', 'New ranking'), (4, 'published', '2026-05-21'),
  (5, 'title', 'Office closed'), (5, 'published', '2026-06-01');
